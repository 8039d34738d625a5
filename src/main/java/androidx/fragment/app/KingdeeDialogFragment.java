package androidx.fragment.app;

/**
 * The app's base for plain (centred) dialog fragments; subclasses build the dialog in
 * onCreateDialog.
 */
public class KingdeeDialogFragment extends DialogFragment {
}
