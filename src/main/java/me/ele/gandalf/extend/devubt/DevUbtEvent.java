package me.ele.gandalf.extend.devubt;

import me.ele.gandalf.IEvent;

/** A developer UBT event: sent through Gandalf.sendEvent without the permission check or default parameters. */
public abstract class DevUbtEvent implements IEvent {
}
