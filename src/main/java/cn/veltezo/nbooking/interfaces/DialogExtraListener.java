/*
 * Check hook that takes any number of strings and returns a boolean verdict.
 */
package cn.veltezo.nbooking.interfaces;

public interface DialogExtraListener {
    boolean check(String... objects);
}
