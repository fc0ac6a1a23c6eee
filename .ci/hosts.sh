#!/usr/bin/env bash
# Maps the app's hosts to this machine and makes the stand-in backend's self-signed key and the
# trust store that the app's HTTPS calls check it against (once per build folder).
set -euo pipefail
build=$1; hosts=$2; ip=${3:-127.0.0.1}
cd "$build"
: > stub-hosts
for h in ${hosts//,/ }; do echo "$ip $h" >> stub-hosts; done
if [ ! -f stub-key.jks ]; then
  san=$(echo "$hosts" | sed 's/\([^,]*\)/dns:\1/g')
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub \
    -ext "SAN=$san,ip:127.0.0.1" -keystore stub-key.jks -storepass stubpass -keypass stubpass -noprompt
  keytool -exportcert -alias stub -keystore stub-key.jks -storepass stubpass -file stub.cer
  keytool -importcert -alias stub -file stub.cer -keystore stub-trust.jks -storepass stubpass -noprompt
fi
