#!/bin/sh
# Starts the program: the stand-in server, then the app on Robolectric (stubs/host/stand/in/DeviceHost.java).
# It prints the activity in front and the path of its screenshot. Options go on to Maven, e.g.
#   stubs/host/start.sh -Ddevice.port=8090 -Ddevice.data=my-data.txt -Ddevice.screen=/tmp/screen.png
cd "$(dirname "$0")/../.." || exit 1
# Offline when the local repository already holds the Android jar (a warm machine).
[ -d "$HOME/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2" ] && set -- -o "$@"
exec mvn -q -B test -Dtest=DeviceHost -Dsurefire.failIfNoSpecifiedTests=false "$@"
