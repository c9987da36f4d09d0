/*
 * Callback contract for StandardFragmentDialog: one creation hook, then one boolean-returning
 * method per button or icon, each receiving the dialog itself so the listener can act on it.
 */
package listener;

import com.ss.union.game.sdk.core.base.dialog.fragment.StandardFragmentDialog;

/**
 * Told when StandardFragmentDialog is created and on each click. A click method returns true when
 * it handled the click; otherwise the dialog closes its page.
 */
public interface DialogActionListener {
    void onDialogCreated(StandardFragmentDialog dialog);

    boolean onBackClick(StandardFragmentDialog dialog);

    boolean onCloseClick(StandardFragmentDialog dialog);

    boolean onWeakClick(StandardFragmentDialog dialog);

    boolean onEnhanceClick(StandardFragmentDialog dialog);
}
