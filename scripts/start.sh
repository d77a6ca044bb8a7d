#!/usr/bin/env bash
# The app's start: runs it in its host, Robolectric (AppStartTest): the stand-in server comes up, the
# environment setting points at it, the manifest's Application and launcher start: Splash with the
# start-up ad, then Login, then (signed in) Main and its tabs. A screenshot of each screen reached is saved under target/screens.
set -e
cd "$(dirname "$0")/.."
mvn -B -ntp -q test -Dtest=AppStartTest -Dsurefire.failIfNoSpecifiedTests=false
ls -1 "$PWD"/target/screens/*.png
