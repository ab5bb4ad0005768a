#!/usr/bin/env bash
# The app's start (README): the web API's stand-in first, then the app on Robolectric, which
# starts the launcher activity, taps it and shows MainActivity; each screen's text is printed and
# drawn into target/*.png. PORT chooses the stand-in's port (default 8089).
set -euo pipefail
cd "$(dirname "$0")"
port=${PORT:-8089}
python3 stubs/webapi/server.py "$port" &
server=$!
trap 'kill $server' EXIT
for _ in $(seq 50); do (echo > "/dev/tcp/127.0.0.1/$port") 2>/dev/null && break; sleep 0.1; done
mvn -B test -Dtest=StartApp -Dchaupaisahib.api.url="http://localhost:$port/"
