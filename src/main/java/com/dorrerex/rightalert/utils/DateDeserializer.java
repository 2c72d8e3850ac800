package com.dorrerex.rightalert.utils;

/**
 * The articles' dates are read as the ads module reads its own.
 */
public class DateDeserializer extends com.dorrerex.ads.DateDeserializer {
}
