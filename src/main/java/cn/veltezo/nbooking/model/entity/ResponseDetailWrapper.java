/*
 * Adds no members to ResponseWrapper, so it is a distinct subtype whose behaviour is entirely
 * inherited.
 */
package cn.veltezo.nbooking.model.entity;

public class ResponseDetailWrapper extends ResponseWrapper {

}
