package com.google.firebase.heartbeatinfo;

/**
 * Stand-in for HeartBeatInfo as heartbeatinfo/f implements it: f calls none of its members, and the
 * served interface asks for getHeartBeatCode, which f does not have.
 */
public interface i {
}
