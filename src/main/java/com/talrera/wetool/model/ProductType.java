/*
 * Three product kinds; the trailing comments give each constant's ordinal.
 */
package com.talrera.wetool.model;

public enum ProductType {
    POSTER, //0
    MATERIAL, //1
    WATERMAKER; //2
}
