package main;

import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class LoadXML {

	private SAXBuilder builder = new SAXBuilder();
	
	// reads the XML document at the address and returns its root element
	public Element url(String address){
		try {
			return builder.build(new URL(address)).getRootElement();
		} catch (Exception e) {
			throw new RuntimeException("could not read " + address, e);
		}
	}
	
	// the value is URL-encoded and appended to an address that ends in a query, such as ?year=
	public Element url(String address, String value){
		return url(address + URLEncoder.encode(value, StandardCharsets.UTF_8));
	}
}
