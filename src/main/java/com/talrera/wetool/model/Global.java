package com.talrera.wetool.model;

/**
 * The global part of a PosterContent; no member of it is read.
 */
public class Global {
}
