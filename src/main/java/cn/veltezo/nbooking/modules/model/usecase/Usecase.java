/*
 * Contract for a unit of work that is started through its single method, execute.
 */
package cn.veltezo.nbooking.modules.model.usecase;

public interface Usecase {

    void execute();
}
