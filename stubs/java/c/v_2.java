package c;

// Stand-in for the androidx.activity OnBackPressedCallback's enabled-changed callback, declaration
// only (a field type).
public final class v_2 {}
