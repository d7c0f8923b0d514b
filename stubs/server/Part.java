/*
 * A part of the game that the stand-in server serves (combat, the bag, NPCs, the social screens...):
 * one class each, listed in GameServer.PARTS. Part of the stand-in for the game server, which is not
 * rebuilt here.
 */
package server;

import java.io.DataInputStream;
import java.io.IOException;

interface Part {
	/**
	 * Serves cmd, whose request body is in; answers through s (answer, ack, push), or returns false
	 * when the command is not this part's
	 */
	boolean handle(GameServer.Session s, int cmd, DataInputStream in) throws IOException;

	/** Told when the role of s has killed a monster of this kind (tasks count kills) */
	default void killed(GameServer.Session s, Maps.MonsterKind kind) throws IOException {
	}

	/** Told when the role of s has entered the world (after the answer to 230) */
	default void entered(GameServer.Session s) throws IOException {
	}

	/** Told when the session s has ended (its role, if any, has left the world) */
	default void left(GameServer.Session s) throws IOException {
	}
}
