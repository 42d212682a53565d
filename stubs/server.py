#!/usr/bin/env python3
"""Stand-in for the app's content server (the real one is not part of this project).

Answers the app's API (GET <base>API/index.php?action=<Action>&..., and the comment POSTs) from the
data file content.json beside it, and serves the files the answers point at: placeholder images
(a solid square whose colour follows the file name), silent MP3 clips, empty MP4 videos and the
news article pages. Lists come in pages of 10 with the total in "Count". View counts and posted
comments are kept while it runs.

    python3 stubs/server.py PORT [DATA_FILE]

It listens on 127.0.0.1 only; PORT 0 picks a free port. The first line it prints is
"listening on http://127.0.0.1:PORT/".
"""
import json
import os
import struct
import sys
import threading
import time
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

PAGE = 10


class Content:
    """The data file, with the view counts and comments that requests change."""

    def __init__(self, path):
        with open(path, encoding='utf-8') as f:
            self.data = json.load(f)
        self.lock = threading.Lock()
        self.views = {v['id']: v['views'] for v in self.data['videos']}
        self.comments = {('story', k): list(v) for k, v in self.data['story_comments'].items()}
        self.comments.update({('video', k): list(v) for k, v in self.data['video_comments'].items()})

    def video(self, v, *fields):
        row = {'vid_title': v['title'], 'player_content': v['id'], 'description': v['description'],
               'viewCount': str(self.views[v['id']]), 'duration': v['duration'], 'date_time': v['date_time']}
        return {k: row[k] for k in fields} if fields else row

    def children(self, table, parent):
        return [c for c in self.data[table] if c.get('parent') == parent]

    def family(self, table, cat):
        """The category and its sub-categories."""
        return {cat} | {c['id'] for c in self.children(table, cat)}

    def sub_list(self, table, cat):
        """The spinner of a category with sub-categories: itself first, then each of them."""
        subs = self.children(table, cat)
        if not subs:
            return []
        name = next(c['name'] for c in self.data[table] if c['id'] == cat)
        return [{'id': cat, 'name': 'All ' + name}] + [{'id': c['id'], 'name': c['name']} for c in subs]

    def add_comment(self, kind, target, name, text):
        with self.lock:
            entry = {'comment': text, 'name': name or 'Anonymous', 'date_time': time.strftime('%Y-%m-%d %H:%M:%S')}
            self.comments.setdefault((kind, target), []).insert(0, entry)
            return list(self.comments[(kind, target)])


def page_of(items, query):
    try:
        page = max(1, int(query.get('page', '1')))
    except ValueError:
        page = 1
    return items[(page - 1) * PAGE:page * PAGE]


def paged(key, items, query, **extra):
    answer = {'Count': len(items), key: page_of(items, query)}
    answer.update(extra)
    return answer


def answer(content, action, q, base):
    d = content.data
    videos = d['videos']
    if action == 'HotTabs':
        cats = [{'id': c['id'], 'name': c['name'], 'tags': c['tags'], 'banner': c['banner'],
                 'vidCount': str(sum(c['id'] in v['cats'] for v in videos))} for c in d['categories']]
        return paged('HotTabs', cats, q)
    if action == 'RTYNM':
        groups = [{'id': g['id'], 'name': g['name'], 'answer': actors_of(content, g['id'])} for g in d['groups']]
        return {'Count': len(groups), 'HomeTabs': {'question': page_of(groups, q)}}
    if action == 'GroupActors':
        actors = actors_of(content, q.get('group'))
        return {'Count': len(actors), 'GroupActors': actors}
    if action in ('HotVideoSongs', 'Movies', 'VideoSongsActor'):
        if action == 'HotVideoSongs':
            chosen = [v for v in videos if q.get('hot') in v['cats']]
        elif action == 'Movies':
            chosen = [v for v in videos if v['movie']]
        else:
            chosen = [v for v in videos if q.get('actor') in v['actors']]
        return paged(action, [content.video(v) for v in chosen], q)
    if action == 'VideoSearchAll':
        words = q.get('keywords', '').lower().split()
        found = [v for v in videos if words and all(w in v['title'].lower() for w in words)]
        return paged('VideoSearch', [content.video(v, 'vid_title', 'player_content', 'duration', 'viewCount')
                                     for v in found], q)
    if action == 'VideoSeggest':
        current = next((v for v in videos if v['id'] == q.get('vidid')), None)
        related = [v for v in videos if current and v is not current
                   and (set(v['cats']) & set(current['cats']) or set(v['actors']) & set(current['actors']))]
        return {'VideoSearch': [content.video(v, 'vid_title', 'player_content', 'viewCount', 'duration', 'date_time')
                                for v in related[:PAGE]]}
    if action == 'ViewUpdate':
        with content.lock:
            if q.get('vidid') not in content.views:
                return {'status': 'Fail'}
            content.views[q['vidid']] += 1
        return {'status': 'Success'}
    if action == 'VideoComment':
        return {'Comment': content.comments.get(('video', q.get('vidid')), [])}
    if action == 'AllStatusVdo':
        rows = [{k: s[k] for k in ('id', 'title', 'vdofile', 'thumb', 'duration')}
                for s in d['status_videos'] if s['cat'] == q.get('cat')]
        return paged('AllStatusVdo', rows, q)
    if action == 'StoryCat':
        cats = [{'id': c['id'], 'name': c['name'], 'banner': c['banner']}
                for c in d['story_categories'] if 'parent' not in c and not c.get('news')]
        return paged('StoryCat', cats, q)
    if action == 'FullStoryyy':
        cat = q.get('story')
        family = content.family('story_categories', cat)
        rows = [{'title': s['title'], 'date_time': s['date_time'], 'id': s['id'], 'banner1': s['banner'],
                 'source': base + 'news/%s.html' % s['id'] if s['cat'].startswith('81') else s['source']}
                for s in d['stories'] if s['cat'] in family]
        return paged('FullStory', rows, q, List=content.sub_list('story_categories', cat))
    if action == 'SingleStory':
        story = next((s for s in d['stories'] if s['id'] == q.get('story')), None)
        rows = [{'banner1': story['banner'], 'source': story['source'], 'date_time': story['date_time'],
                 'title': story['title'], 'message': story['message']}] if story else []
        return {'SingleStory': rows, 'status1': 'Success' if story else 'Fail',
                'Comment': content.comments.get(('story', q.get('story')), [])}
    if action == 'AllShareCat':
        cats = [{'id': c['id'], 'name': c['name'], 'banner': c['banner']}
                for c in d['share_categories'] if c.get('mode') == q.get('mode')]
        return paged('AllShareCat', cats, q)
    if action == 'AllCatWallpapers':
        cat = q.get('wallcat')
        family = content.family('share_categories', cat)
        rows = [{'wallpapers': p['file']} for p in d['pictures'] if p['cat'] in family]
        return paged('AllCatWallpapers', rows, q, List=content.sub_list('share_categories', cat))
    if action == 'AudioF':
        rows = [{k: a[k] for k in ('title', 'descc', 'afile')} for a in d['audio'] if a['cat'] == q.get('catid')]
        return paged('FullStory', rows, q, List=[{'id': c['id'], 'name': c['name']} for c in d['audio_categories']])
    return None


def actors_of(content, group):
    return [{'id': a['id'], 'name': a['name'], 'banner': a['banner'], 'tags': a['tags'],
             'vidCount': str(sum(a['id'] in v['actors'] for v in content.data['videos']))}
            for a in content.data['actors'] if a['group'] == group]


def png(name):
    """A 48x48 square in one colour taken from the name."""
    r, g, b = zlib.crc32(name.encode()).to_bytes(4, 'big')[:3]
    raw = (b'\x00' + bytes((r, g, b)) * 48) * 48

    def chunk(kind, body):
        return struct.pack('>I', len(body)) + kind + body + struct.pack('>I', zlib.crc32(kind + body))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', 48, 48, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


def mp3():
    """One second of silence: 38 MPEG-1 Layer III frames, 128 kbit/s, 44.1 kHz, mono."""
    frame = b'\xff\xfb\x90\xc4' + bytes(413)
    return frame * 38


def mp4():
    """An MP4 file with its file type box and an empty movie box."""
    def box(kind, body):
        return struct.pack('>I', 8 + len(body)) + kind + body
    mvhd = box(b'mvhd', bytes(4) + bytes(8) + struct.pack('>II', 1000, 0) + struct.pack('>IH', 0x10000, 0x100)
               + bytes(10) + struct.pack('>9I', 0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000) + bytes(24)
               + struct.pack('>I', 1))
    return box(b'ftyp', b'isom' + struct.pack('>I', 512) + b'isomiso2mp41') + box(b'moov', mvhd)


def article(content, story_id):
    story = next((s for s in content.data['stories'] if s['id'] == story_id and s['cat'].startswith('81')), None)
    if story is None:
        return None
    return ('<!DOCTYPE html><html><head><meta charset="utf-8"><title>%s</title></head><body><h1>%s</h1>'
            '<p>%s</p>%s</body></html>' % (story['title'], story['title'], story['date_time'], story['message'])).encode()


class Handler(BaseHTTPRequestHandler):
    content = None

    def base(self):
        return 'http://%s/' % self.headers.get('Host', '127.0.0.1:%d' % self.server.server_address[1])

    def send(self, status, kind, body):
        self.send_response(status)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        if self.command != 'HEAD':
            self.wfile.write(body)

    def send_json(self, obj):
        self.send(200, 'application/json; charset=utf-8', json.dumps(obj, ensure_ascii=False).encode('utf-8'))

    def do_GET(self):
        url = urlparse(self.path)
        path = url.path
        if path == '/API/index.php':
            query = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
            result = answer(self.content, query.get('action'), query, self.base())
            if result is None:
                return self.send(404, 'application/json; charset=utf-8', b'{"status":"Fail"}')
            return self.send_json(result)
        name = os.path.basename(path)
        if path.startswith('/images/') and name.endswith('.png'):
            return self.send(200, 'image/png', png(name))
        if path.startswith('/media/') and name.endswith('.mp3'):
            return self.send(200, 'audio/mpeg', mp3())
        if path.startswith('/media/') and name.endswith('.mp4'):
            return self.send(200, 'video/mp4', mp4())
        if path.startswith('/news/') and name.endswith('.html'):
            page = article(self.content, name[:-len('.html')])
            if page is not None:
                return self.send(200, 'text/html; charset=utf-8', page)
        self.send(404, 'text/plain; charset=utf-8', b'not found')

    do_HEAD = do_GET

    def do_POST(self):
        length = int(self.headers.get('Content-Length', '0'))
        form = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode('utf-8')).items()}
        kinds = {'commentStory': 'story', 'commentVideo': 'video'}
        if urlparse(self.path).path != '/API/index.php' or form.get('action') not in kinds:
            return self.send(404, 'application/json; charset=utf-8', b'{"status":"Fail"}')
        target, text = form.get('vdoId', ''), form.get('comment', '').strip()
        if not target or not text:
            return self.send_json({'status': 'Fail'})
        comments = self.content.add_comment(kinds[form['action']], target, form.get('userName'), text)
        self.send_json({'status': 'Success', 'Comment': comments})

    def log_message(self, fmt, *args):
        pass


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    data = sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(os.path.abspath(__file__)), 'content.json')
    Handler.content = Content(data)
    server = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    print('listening on http://127.0.0.1:%d/' % server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == '__main__':
    main()
