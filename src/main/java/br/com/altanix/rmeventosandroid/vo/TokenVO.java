/*
 * JSON body posted by sendToken; Gson uses these field names as the keys.
 */
package br.com.altanix.rmeventosandroid.vo;

public class TokenVO {

	public String tokenId;
	public String deviceId;
	public String modelo;
}
