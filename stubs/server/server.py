#!/usr/bin/env python3
"""Replacement for the app server (https://app-server.example:8000), answering from data.json, with a
certificate made at start (Java truststore run/trust.p12). Given a command, it serves while that runs."""
import json, os, ssl, subprocess, sys, threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
RUN = os.path.join(HERE, "run")
DATA = json.load(open(os.path.join(HERE, "data.json"), encoding="utf-8"))


def answer(path, body):
    if path == "/api/sysKeys/get":
        return {"keyValue": DATA["sysKeys"][str(body["status"])]}
    if path == "/api/sysVersionInfo/get":
        return max(DATA["versions"], key=lambda v: v["versionCode"])
    if path == "/api/cameraInfo/list":
        return DATA["cameras"]
    if path == "/api/user/wxLogin":
        user = DATA["users"].get(body.get("code"))
        return user or {"errMsg": "该微信号尚未注册，请先在小程序中注册后再登录"}
    return None


class Handler(BaseHTTPRequestHandler):
    def handle_one(self):
        length = int(self.headers.get("Content-Length") or 0)
        result = answer(self.path, json.loads(self.rfile.read(length) or b"{}"))
        self.send_response(200 if result is not None else 404)
        self.end_headers()
        self.wfile.write(json.dumps(result, ensure_ascii=False).encode())

    do_GET = do_POST = handle_one

    def log_message(self, *args):
        pass


def certificate():
    os.makedirs(RUN, exist_ok=True)
    cert, key, trust = (os.path.join(RUN, n) for n in ("cert.pem", "key.pem", "trust.p12"))
    subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "2", "-subj",
                    "/CN=app-server.example", "-addext", "subjectAltName=DNS:app-server.example",
                    "-keyout", key, "-out", cert], check=True, capture_output=True)
    os.path.exists(trust) and os.remove(trust)
    subprocess.run(["keytool", "-importcert", "-noprompt", "-alias", "app-server", "-file", cert,
                    "-keystore", trust, "-storetype", "PKCS12", "-storepass", "changeit"],
                   check=True, capture_output=True)
    return cert, key


if __name__ == "__main__":
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(*certificate())
    server = ThreadingHTTPServer(("127.0.0.1", 8000), Handler)
    server.socket = context.wrap_socket(server.socket, server_side=True)
    print("app server on https://app-server.example:8000", flush=True)
    if len(sys.argv) == 1:
        server.serve_forever()
    threading.Thread(target=server.serve_forever, daemon=True).start()
    sys.exit(subprocess.call(sys.argv[1:]))
