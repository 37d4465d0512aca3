/*
 * Hands each event record to a StatsBehavior strategy that can be replaced, and does nothing when
 * none is set.
 */
package com.milavan.hunter.base;

import com.milavan.hunter.model.EventRecord;

public class Hunter {

    StatsBehavior mStatsBehavior;


    public Hunter(){

    }

    public Hunter(StatsBehavior statsBehavior){
        mStatsBehavior = statsBehavior;
    }

    public  void setStatsBehavior(StatsBehavior statsBehavior){
        mStatsBehavior = statsBehavior;
    }


    public void doStats(EventRecord eventRecord){
        // The local copy makes the null check and the call use the same object, even if
        // setStatsBehavior swaps it in between.
        StatsBehavior statsBehavior = mStatsBehavior;
        if (statsBehavior != null){
            statsBehavior.stats(eventRecord);
        }
    }
}
