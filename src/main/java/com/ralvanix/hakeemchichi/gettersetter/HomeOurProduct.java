package com.ralvanix.hakeemchichi.gettersetter;

/**
 * One home_our_product entry. It has Record's keys, since a tap sends it as JSON to the detail
 * screen, which reads it back as a Record.
 */
public class HomeOurProduct extends Record {
}
