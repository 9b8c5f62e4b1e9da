package cn.veltezo.nbooking.fragment.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Array helpers.
 */
public class Arrays {

    /**
     * Unlike java.util.Arrays.asList, the list is a copy and can grow.
     */
    @SafeVarargs
    public static <T> List<T> asList(T... a) {
        List<T> list = new ArrayList<>(a.length);
        for (T t : a) {
            list.add(t);
        }
        return list;
    }
}
