/*
 * Subtype of SuningException that adds only a fixed serialVersionUID.
 */
package cn.veltezo.nbooking.fragment.exception;

public class HttpException extends SuningException {

    private static final long serialVersionUID = 1;

}
