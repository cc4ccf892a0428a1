package com.google.android.gms.internal.cast;

// Stand-in for com.google.android.gms.cast.framework.SessionProvider, declaration only.
public abstract class t_2 {}
