/*
 * Checked exception for a halted operation, always carrying the message "Operation Stopped!".
 */
package com.zenvarex.primemanager.exception;

public class OperationStoppedException extends Exception {

    public OperationStoppedException(){
        super("Operation Stopped!");
    }

}
