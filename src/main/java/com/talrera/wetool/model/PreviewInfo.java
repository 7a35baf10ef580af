package com.talrera.wetool.model;

/**
 * The preview part of a PosterData; no member of it is read.
 */
public class PreviewInfo {
}
