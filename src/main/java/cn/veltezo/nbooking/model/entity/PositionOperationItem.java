/*
 * Declares no fields or methods, so an instance carries no data of its own.
 */
package cn.veltezo.nbooking.model.entity;

public class PositionOperationItem {

}
