/*
 * A serializable settings bag that StandardFragmentDialog reads; each setter stores its value and
 * returns this, so a dialog can be described in one chained expression.
 */
package params;

import com.ss.union.game.sdk.common.util.ResUtils;

import java.io.Serializable;

/**
 * What StandardFragmentDialog shows: title, content, the two button texts and which of the back
 * icon, close icon and weak button are visible. Setters chain; the buttons start with the
 * default words of lg_applog.xml.
 */
public class DialogParams implements Serializable {
    /**
     * Pinned serial version for Java serialization of this class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Title and content start empty; the setters store any value as given, null included.
     */
    private String title = "";
    private String content = "";
    /**
     * The default texts are looked up through ResUtils each time an instance is constructed.
     * Deserialization does not run these initialisers, so a restored instance keeps the text it
     * was saved with.
     */
    private String enhanceText = ResUtils.getString("lg_sdk_common_dialog_enhance");
    private String weakText = ResUtils.getString("lg_sdk_common_dialog_weak");
    /**
     * By default only the back icon is hidden; the close icon and the weak button show.
     */
    private boolean backVisible = false;
    private boolean closeVisible = true;
    private boolean weakVisible = true;

    public String getTitle() {
        return title;
    }

    public DialogParams setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getContent() {
        return content;
    }

    public DialogParams setContent(String content) {
        this.content = content;
        return this;
    }

    public String getEnhanceText() {
        return enhanceText;
    }

    public DialogParams setEnhanceText(String enhanceText) {
        this.enhanceText = enhanceText;
        return this;
    }

    public String getWeakText() {
        return weakText;
    }

    public DialogParams setWeakText(String weakText) {
        this.weakText = weakText;
        return this;
    }

    public boolean isBackVisible() {
        return backVisible;
    }

    public DialogParams setBackVisible(boolean backVisible) {
        this.backVisible = backVisible;
        return this;
    }

    public boolean isCloseVisible() {
        return closeVisible;
    }

    public DialogParams setCloseVisible(boolean closeVisible) {
        this.closeVisible = closeVisible;
        return this;
    }

    public boolean isWeakVisible() {
        return weakVisible;
    }

    public DialogParams setWeakVisible(boolean weakVisible) {
        this.weakVisible = weakVisible;
        return this;
    }
}
