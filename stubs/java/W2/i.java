package W2;

// Stand-in for BottomSheetDialog's BottomSheetCallback: the sheet is cancelled once hidden.
public final class i {
    public final k_2 sheet;

    public i(k_2 sheet) { this.sheet = sheet; }

    public final void a(int state) { if (state == 5) sheet.cancel(); }
}
