/*
 * A mutable int holder that starts at 0 unless a value is given. It is changed in place by the
 * increment and decrement methods, and checkEquals compares held values, so a null argument
 * throws.
 */
package com.jalnovel.systemmanagement.telephoneclasses;

public class TMInteger {

    private int value;
    
    public TMInteger(){
        value = 0;
    }
    
    public TMInteger(int val){
        value = val;
    }
    
    public String toString(){
        return String.valueOf(value);
    }
    
    public boolean checkEquals(TMInteger rhs){
        boolean equals = false;
        if(value == rhs.getValue())
            equals = true;
        return equals;
    }
    
    public int getValue(){
        return value;
    }
    
    public void incrementByOne(){
        value++;
    }
    
    public void decrementByOne(){
        value--;
    }
}
