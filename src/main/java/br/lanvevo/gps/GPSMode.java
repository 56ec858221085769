package br.lanvevo.gps;

/**
 * Origem da localizacao: FUSION_LOCATION_PROVIDER usa o Fused Location do Google Play Services
 * ({@link br.lanvevo.utils.GooglePlayServicesHelper}); os outros usam o provider de mesmo nome do
 * LocationManager ({@link br.lanvevo.utils.GpsHelper}).
 */
public enum GPSMode {
	FUSION_LOCATION_PROVIDER,
	GPS_PROVIDER,
	NETWORK_PROVIDER
}
