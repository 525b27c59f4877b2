#!/usr/bin/env python3
"""Stand-in for Caser's SOAP port (XSDProcessExecutionPort.doProcess), for ComunicacionCaserService.

Usage: caser_stub.py [PORT] [HOST]   (defaults 8089, 127.0.0.1); point the setting CASER_URL
(table control.configuracion_modulos) at http://HOST:PORT/caser.
Every call carries one XML message as text. service.FwLoginSrv (login) answers a token when the
username and password are not blank (or equal CASER_STUB_USER / CASER_STUB_PASSWORD when these are
set); any other message is accepted only with a token issued here, otherwise the answer holds an
errorMap. Each message received is printed and appended to CASER_STUB_LOG (default caser_stub.log).
"""
import os
import re
import sys
import uuid
import xml.etree.ElementTree as ET
from http.server import BaseHTTPRequestHandler, HTTPServer
from xml.sax.saxutils import escape

TOKENS = set()
RESPUESTA = ('<?xml version="1.0" encoding="UTF-8"?>'
             '<soapenv:Envelope xmlns:soapenv="http://schemas.xmlsoap.org/soap/envelope/"'
             ' xmlns:xsd="http://www.w3.org/2001/XMLSchema" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance">'
             '<soapenv:Body><ns1:doProcessResponse soapenv:encodingStyle="http://schemas.xmlsoap.org/soap/encoding/"'
             ' xmlns:ns1="http://xsdprocessexecution.caser.es/">'
             '<doProcessReturn xsi:type="xsd:string">{}</doProcessReturn>'
             '</ns1:doProcessResponse></soapenv:Body></soapenv:Envelope>')


def local(tag):
    return tag.rsplit('}', 1)[-1]


def texto(raiz, nome):
    for e in raiz.iter():
        if local(e.tag) == nome:
            return (e.text or '').strip()
    return ''


def procesar(mensaje):
    raiz = ET.fromstring(re.sub(r'^\s*<\?xml[^>]*\?>', '', mensaje))
    nome = local(raiz.tag)
    if nome == 'service.FwLoginSrv':
        usuario, clave = texto(raiz, 'username'), texto(raiz, 'password')
        esperado = (os.environ.get('CASER_STUB_USER'), os.environ.get('CASER_STUB_PASSWORD'))
        valido = usuario and clave and (esperado[0] is None or (usuario, clave) == esperado)
        if not valido:
            return '<{0}><errorMap>Usuario o clave incorrectos</errorMap></{0}>'.format(nome)
        token = uuid.uuid4().hex
        TOKENS.add(token)
        return '<{0}><outputMap><token type="String">{1}</token></outputMap></{0}>'.format(nome, token)
    if texto(raiz, 'token') not in TOKENS:
        return '<{0}><errorMap>Token no valido</errorMap></{0}>'.format(nome)
    return '<{0}><outputMap type="map"/></{0}>'.format(nome)


class Porto(BaseHTTPRequestHandler):
    def do_POST(self):
        corpo = self.rfile.read(int(self.headers.get('Content-Length', 0)))
        mensaje = ''
        for e in ET.fromstring(corpo).iter():
            if local(e.tag) == 'parameter':
                mensaje = e.text or ''
        try:
            resposta = procesar(mensaje)
        except ET.ParseError as erro:
            resposta = '<resposta><errorMap>XML no valido: {}</errorMap></resposta>'.format(escape(str(erro)))
        with open(os.environ.get('CASER_STUB_LOG', 'caser_stub.log'), 'a', encoding='utf-8') as log:
            log.write(mensaje + '\n')
        print(mensaje.split('>', 2)[:2], '->', resposta[:80], flush=True)
        datos = RESPUESTA.format(escape(resposta)).encode('utf-8')
        self.send_response(200)
        self.send_header('Content-Type', 'text/xml; charset=utf-8')
        self.send_header('Content-Length', str(len(datos)))
        self.end_headers()
        self.wfile.write(datos)


if __name__ == '__main__':
    porto = int(sys.argv[1]) if len(sys.argv) > 1 else 8089
    host = sys.argv[2] if len(sys.argv) > 2 else '127.0.0.1'
    HTTPServer((host, porto), Porto).serve_forever()
