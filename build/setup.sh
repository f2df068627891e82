#!/bin/sh
# Installs what the build needs from Debian (root): aapt and the framework resources it links against.
set -e
if ! command -v aapt >/dev/null 2>&1 || [ ! -f /usr/share/android-framework-res/framework-res.apk ] || ! command -v unzip >/dev/null 2>&1; then
  apt-get update
  apt-get install -y --no-install-recommends aapt android-framework-res unzip
fi
test -f /usr/share/android-framework-res/framework-res.apk
