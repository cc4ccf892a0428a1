package G3;

import java.util.ArrayList;
import java.util.List;

// Stand-in for Kotlin's collections toList: a copy of the list.
public final class c_2 {
    public static List r0(List list) { return new ArrayList(list); }
}
