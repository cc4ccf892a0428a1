package h0;

// Stand-in for androidx.fragment FragmentManager, declaration only (a constructor parameter type).
public final class E_2 {}
