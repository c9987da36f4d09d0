/*
 * Process-wide static record of the signed-in account: id, token, tourist flag and the real-name
 * result. signIn and signOut overwrite every field, and isLoggedIn looks only at the id, so a
 * signIn with a null id still counts as signed out. The real-name and adult flags change only
 * through saveRealNameResult, and both read false until it is called.
 */
package account;

/**
 * The signed-in account as the real-name code sees it. The account module is absent, so this is a
 * plain stand-in: nobody is signed in until {@link #signIn} is called.
 */
public class AccountInfo {

    private static String userId;
    private static String token;
    private static boolean tourist;
    private static boolean realNameDone;
    private static boolean adult;

    public static void signIn(String id, String accountToken, boolean isTourist) {
        userId = id;
        token = accountToken;
        tourist = isTourist;
        // A new sign-in clears the real-name result, so one account's check never carries over to
        // the next, and a result saved before signIn is lost.
        realNameDone = false;
        adult = false;
    }

    public static void signOut() {
        userId = null;
        token = null;
        tourist = false;
        realNameDone = false;
        adult = false;
    }

    public static boolean isLoggedIn() {
        return userId != null;
    }

    public static boolean isTourist() {
        return tourist;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getToken() {
        return token;
    }

    /**
     * Keeps the account's real-name result from identity validation.
     */
    public static void saveRealNameResult(boolean hasDone, boolean isAdult) {
        realNameDone = hasDone;
        adult = isAdult;
    }

    public static boolean isRealNameDone() {
        return realNameDone;
    }

    public static boolean isAdult() {
        return adult;
    }
}
