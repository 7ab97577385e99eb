#!/bin/sh
# Stand-in for the app's backend: remakes its https key (server.p12) and the test JVM's trust store
# (trust.p12) for every .example host named in ./hosts (the few real names the code holds are only
# reached over http). Run after adding a host: sh stubs/server/make-cert.sh
set -e
cd "$(dirname "$0")"
SAN=$(awk '$2 ~ /\.example$/ {print "dns:" $2}' hosts | paste -sd, -)
rm -f server.p12 trust.p12 stub.pem
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 36500 -dname "CN=stand-in backend" \
  -ext "SAN=$SAN" -storetype PKCS12 -keystore server.p12 -storepass stubpass -keypass stubpass
keytool -exportcert -alias stub -keystore server.p12 -storepass stubpass -rfc -file stub.pem
keytool -importcert -noprompt -alias stub -file stub.pem -keystore trust.p12 -storetype PKCS12 -storepass stubpass
rm -f stub.pem
