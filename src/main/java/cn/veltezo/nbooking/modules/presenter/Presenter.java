/*
 * Lifecycle hooks every presenter implements; the presenters shown register on the bus in resume
 * and unregister in pause.
 */
package cn.veltezo.nbooking.modules.presenter;

public interface Presenter {

    void resume();

    void pause();

    void destory();
}
