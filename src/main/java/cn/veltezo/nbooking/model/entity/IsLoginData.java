/*
 * Holds one int flag, isWeakPassword, which reads 0 when never set; its default serialization
 * version follows the class shape.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;

public class IsLoginData implements Serializable {

    private int isWeakPassword;

    public int getIsWeakPassword() {
        return isWeakPassword;
    }

    public void setIsWeakPassword(int isWeakPassword) {
        this.isWeakPassword = isWeakPassword;
    }

}
