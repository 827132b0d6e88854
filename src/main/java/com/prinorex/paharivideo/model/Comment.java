package com.prinorex.paharivideo.model;

/**
 * A comment on a video, as getComments answers it; no screen reads one yet.
 */
public class Comment {
}
