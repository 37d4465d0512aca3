package me.ele.gandalf.extend.universal;

import me.ele.gandalf.IEvent;

/** Base of the events in a format of their own, sent through Gandalf.sendExternalEvent. */
public abstract class CommonBaseEvent implements IEvent {
}
