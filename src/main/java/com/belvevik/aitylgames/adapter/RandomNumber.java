package com.belvevik.aitylgames.adapter;

/**
 * A random number of a past batch, as PastViewAdapter is handed them.
 */
public class RandomNumber {
}
