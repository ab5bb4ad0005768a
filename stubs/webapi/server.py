#!/usr/bin/env python3
# Stand-in for the app's web API server (the real server is not available).
# Answers POST /api/AllData/GetData with the record for the request's AppName from alldata.json.
#
# Usage: python3 server.py PORT
# alldata.json, next to this script, is re-read on every request.

import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

API_PATH = "/api/AllData/GetData"
DATA_FILE = os.path.join(os.path.dirname(os.path.abspath(__file__)), "alldata.json")


class Handler(BaseHTTPRequestHandler):

    def send_json(self, status, obj, note):
        body = json.dumps(obj).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)
        print(" ".join(x for x in (self.command, self.path, note) if x) + " -> %d" % status, flush=True)

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(length) if length > 0 else b""
        if self.path.split("?", 1)[0] != API_PATH:
            self.send_json(404, {"error": "Not found"}, "")
            return
        try:
            request = json.loads(raw.decode("utf-8"))
        except (UnicodeDecodeError, ValueError):
            request = None
        if not isinstance(request, dict):
            self.send_json(400, {"error": "Body must be a JSON object"}, "bad body")
            return
        app_name = request.get("AppName")
        try:
            with open(DATA_FILE, encoding="utf-8") as f:
                data = json.load(f)
        except (OSError, ValueError) as e:
            self.send_json(500, {"error": "Cannot read data file: %s" % e}, "AppName=%s" % app_name)
            return
        record = data.get(app_name) if isinstance(app_name, str) else None
        if record is None:
            self.send_json(404, {"error": "Unknown AppName"}, "AppName=%s" % app_name)
            return
        self.send_json(200, record, "AppName=%s" % app_name)

    def do_GET(self):
        self.send_json(404, {"error": "Not found"}, "")

    def log_message(self, format, *args):
        # Each request is printed once by send_json instead.
        pass


def main():
    if len(sys.argv) < 2:
        print("usage: server.py PORT", file=sys.stderr)
        sys.exit(2)
    port = int(sys.argv[1])
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("Serving %s on http://127.0.0.1:%d%s" % (DATA_FILE, port, API_PATH), flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
