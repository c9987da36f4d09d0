package request;

/**
 * A request that carries a body (form, multipart, file, text, bytes or JSON).
 */
public interface BodyRequest extends BaseRequest {
}
