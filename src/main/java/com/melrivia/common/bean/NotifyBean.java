package com.melrivia.common.bean;

/** The JSON of a notify DataTransfer: a text and an image URL to show. */
public class NotifyBean {
    public String text;
    public String image;
}
