package cn.veltezo.nbooking.fragment.exception;

/**
 * Base type of the library's own exceptions.
 */
public class SuningException extends Exception {

    private static final long serialVersionUID = 1;

}
