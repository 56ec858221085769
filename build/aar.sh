#!/usr/bin/env bash
# Explodes the AARs that maven-dependency-plugin copied into target/aars (Maven puts no AAR on a
# class path) and makes R and the binary resources with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
alvo=target
mkdir -p "$alvo/classes" "$alvo/test-classes" "$alvo/generated-sources/r"
extra=br.livroandroid.utils
recursos=()
for aar in "$alvo"/aars/*.aar; do
	dir="${aar%.aar}"
	nome=$(basename "$dir")
	destino="$alvo/classes"
	case "$nome" in androidx.test.*) destino="$alvo/test-classes";; esac
	if [ ! -d "$dir" ]; then
		mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
	fi
	if [ ! -f "$destino/.aar-$nome" ]; then
		for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
			[ -f "$jar" ] && unzip -q -o "$jar" -d "$destino"
		done
		touch "$destino/.aar-$nome"
	fi
	pacote=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
	if [ -f "$dir/classes.jar" ] && unzip -p "$dir/classes.jar" | grep -ac "${pacote//.//}/R\\$" >/dev/null; then
		extra="$extra:$pacote"
	fi
	case "$nome" in androidx.*) ;; *) [ -d "$dir/res" ] && recursos+=(-S "$dir/res");; esac
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${recursos[@]}" \
	-I /usr/share/android-framework-res/framework-res.apk -J "$alvo/generated-sources/r" \
	--extra-packages "$extra" -F "$alvo/resources.ap_"
