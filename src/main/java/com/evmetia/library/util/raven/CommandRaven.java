/*
 * Commands that Raven's handler accepts: INIT sets up reporting, SEND reports an error.
 */
package com.evmetia.library.util.raven;

public enum CommandRaven {
	INIT,
	SEND
}
