package com.ralmelor.dc.adapter.items

/**Provide a base class for
 * sub items in specific adapters*/
abstract class Item
