package com.ralvanix.hakeemchichi.gettersetter;

/**
 * A disease of an item or of the filter: the same keys (disease_name, image) as HomeDisease.
 */
public class Disease extends HomeDisease {
}
