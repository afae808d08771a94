/*
 * Holds one product entry; prices stay as the strings the server sent.
 */
package com.ralveria.client;

public class Product {
	public String pid;
	public String price;
	public String price_sale;
	public String name;
	public String img;
}
