/*
 * Serializable base for fragment state objects, each defining its own validity.
 */
package com.zenvarex.primemanager.Fragment.state;

import java.io.Serializable;

public abstract class FragmentState implements Serializable {

    public FragmentState() {

    }

    public abstract boolean isValid();
}
