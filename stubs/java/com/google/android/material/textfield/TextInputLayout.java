// Stand-in for Material TextInputLayout (E: its EndCompoundLayout); declaration only: reached only from code that no job reaches.
package com.google.android.material.textfield;

public class TextInputLayout {
    public E n;
    public static class E { public android.view.View r; }
}
