// Stand-in for XSnow's IEvent: only what this app calls.
package com.vise.xsnow.event;

/** Marks a class as an event posted on an event bus. */
public interface IEvent {
}
