// Stand-in for androidx.fragment DefaultSpecialEffectsController animation-end record (Info: its SpecialEffectsInfo); declaration only: reached only from code that no job reaches.
package fragment;

public class TransitionEndTask {
    public android.view.ViewGroup container;
    public android.view.View view;
    public Info controller;
    public static class Info { public void complete() {} }
}
